package com.bridedor.turbo.se;

/**
 * Game object with a centre position, velocity, half and quarter sizes, and a three-step animation
 * counter.
 */
public class Sprite {
    			public float	posX;              // posicion X de objeto
    			public float 	posY;    		   // posicion Y de objeto 
    			public float 	velX; 			   // velocidad X de objeto
    			public float 	velY; 			   // velocidad Y de objeto
    			/**
    			 * The half sizes are measured from the centre and are what Collide uses.
    			 */
    			public float 	t2X; 			   // tamaño mitad X de objeto
    			public float 	t2Y; 			   // tamaño mitad Y de objeto
    			public float	t4X; 			   // tamaño 1/4 X de objeto
    			public float 	t4Y; 			   // tamaño 1/4 Y de objeto
    			private boolean   	pito=false; 	
    			public boolean active=false;       // objeto activo
    			public int		paso=0;            // paso de animacion de objeto
    			public int		estado;            // tipo de objeto
    
    			// metodos para asignar valores a los objetos y tomarlos
 		public void setX(float x){posX=x;}
 			 float getX(){return posX ;}  
		public void setY(float y) {posY=y; } 
			 float getY() {return  posY ;} 
		
		public void setVelX(float y){velX=y;} 
			 float getVelX(){return velX;} 
		public void setVelY(float y){velY=y;} 
			 float getVelY(){return velY;} 
			 
		public void   	pitoOn(){pito=true;}
		public void   	pitoOff(){pito=false;}
		public boolean 	puedePitar(){return pito;}
		
		public void setTam2X(float x){t2X=x;} 
			 float getTam2X() {return t2X;} 
	    public void setTam2Y(float y){t2Y=y;} 
			 float getTam2Y() {return t2Y;} 
			 
		public void setTam4X(float o){t4X=o;} 
			 float getTam4X() {return t4X;} 
	    public void setTam4Y(float o){t4Y=o;} 
			 float getTam4Y() {return t4Y;} 
			    
	    public void	on() {active = true;}
	    public void	off(){active = false;}
	    public boolean isActive() {return active;}     
	     
	    /**
	     * paso cycles 0, 1, 2.
	     */
	    public void moveSprite(){ // cuando se anima se usa esta rutina
	    				paso++; 
	    				if(paso>2){paso=0;} 				
	    		}
	    int  frame() {return paso;} // devuelve el paso en el que aestà la animacion del objeto
	    
	    // metodos de asignar con tipo definido
	    public void setEstado(int y){estado=y;} 
		 /**
		  * Returns estado widened to double.
		  */
		 double getEstado(){return estado;}
		 
	   
		
		  /**
		   * Overlap test of two centred boxes. It is strict, so boxes that only touch do not
		   * collide, e.g. centres 0 and 10 with half widths 5 give 5 > 5, which is false.
		   */
		  boolean Collide(Sprite sp){ // control de choque entre objetos
		    				 
			double s_hx=getTam2X(); 
			double s_hy=getTam2Y(); 
			double t_hx=sp.getTam2X(); 
			double t_hy=sp.getTam2Y(); 
			double s_x =getX(); 
			double s_y =getY(); 
			double t_x =sp.getX(); 
			double t_y =sp.getY();
		
			return((s_x+s_hx)>(t_x-t_hx) && ((s_y-s_hy)<(t_y+t_hy)) && (t_x+t_hx)>(s_x-s_hx) && ((t_y-t_hy) < (s_y+s_hy)));
		} 
}
